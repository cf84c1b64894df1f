/*
 * Maps nova_image, a named image whose data is stored as large text.
 */
package com.aa.nova.auth.admin.configuration.util.aa.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/** The customer's profile picture, as the app sends it (Base64). */
@Getter
@Setter
@Entity
@Table(name = "nova_image")
public class NovaImage {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    @Column(name = "imagename")
    private String imageName;

    @Lob
    @Column(name = "imagedata")
    private String imageData;
}
