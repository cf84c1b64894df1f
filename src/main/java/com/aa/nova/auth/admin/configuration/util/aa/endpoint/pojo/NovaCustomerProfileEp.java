package com.aa.nova.auth.admin.configuration.util.aa.endpoint.pojo;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/** The customer profile as the Nova server takes it. */
@Getter
@Setter
@ToString
public class NovaCustomerProfileEp {

    private String mobileNumber;
    private String firstName;
    private String lastName;
    private String email;
    private String city;
}
