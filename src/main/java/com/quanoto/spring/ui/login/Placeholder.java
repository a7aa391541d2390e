/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quanoto.spring.ui.login;

class Placeholder {
}
