/* Stand-in for the Facebook sign-in library (obfuscated com.d.a.a): the logout listener type (FacebookManager only declares a field of it). */
package com.d.a.a.c;

public interface d {
}
