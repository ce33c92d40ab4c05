/*
 * A name and phone pair; being Serializable lets it be put into an Intent extra or a Bundle.
 */
package com.selrovik.coverhome.domain;

import java.io.Serializable;

/**
 * 联系人
 */
public class Contacts implements Serializable {
	public String name;
	public String phone;
}
