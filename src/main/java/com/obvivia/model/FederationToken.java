/*
 * Holds one set of temporary credentials: access key id, secret, security token and an expiration
 * value. It is a plain mutable holder. The constructor and setters store values without checks, so
 * nulls and any expiration number are accepted.
 */
package com.obvivia.model;

public class FederationToken {
	
	
	public FederationToken(String accessKeyId, String accessKeySecret, String securityToken,
		long expiration) {
		super();
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
		this.expiration = expiration;
	}

	private String accessKeyId;
	
	private String accessKeySecret;
	
	private String securityToken;
	
	/**
	 * A primitive long, so it always has a value and cannot be null.
	 */
	private long expiration;

	public String getAccessKeyId() {
		return accessKeyId;
	}

	public void setAccessKeyId(String accessKeyId) {
		this.accessKeyId = accessKeyId;
	}

	public String getAccessKeySecret() {
		return accessKeySecret;
	}

	public void setAccessKeySecret(String accessKeySecret) {
		this.accessKeySecret = accessKeySecret;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public long getExpiration() {
		return expiration;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}


}
