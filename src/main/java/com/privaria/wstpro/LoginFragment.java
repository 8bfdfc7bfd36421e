/*
 * Adds nothing to FragmentModel and behaves exactly like it.
 */
package com.privaria.wstpro;

public class LoginFragment extends FragmentModel {
}
