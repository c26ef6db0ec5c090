/*
 * Declares Exit_login, a class with no fields or methods.
 */
package com.ixnolia.bruinkidmusic.login;

public class Exit_login {
}
