package com.aa.nova.auth.integration.sap.service;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class CookieService {

	@Autowired
	@Qualifier("SapRestTemplate")
	private RestTemplate restTemplate;

	/** Fetches from SAP the CSRF token and the session cookie that a write to the url needs. */
	public SecurityEntity getSecurityEntity(String url) {
		HttpHeaders headers = new HttpHeaders();
		headers.add("x-csrf-token", "fetch");
		ResponseEntity<String> answer = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
		List<String> cookies = answer.getHeaders().getOrDefault(HttpHeaders.SET_COOKIE, Collections.emptyList());
		return new SecurityEntity(answer.getHeaders().getFirst("x-csrf-token"),
				cookies.stream().map(cookie -> cookie.split(";", 2)[0]).collect(Collectors.joining("; ")));
	}

	/** The headers of a JSON write to the url, with its CSRF token and cookie. */
	public HttpHeaders getWriteHeaders(String url) {
		SecurityEntity securityEntity = getSecurityEntity(url);
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("x-csrf-token", securityEntity.getXsrfValue());
		headers.add("cookie", securityEntity.getCookieValue());
		return headers;
	}
}
