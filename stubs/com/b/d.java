// Stand-in for the VirtualView engine's text helper (obfuscated package com.b, as called): whether an
// attribute value is an expression to be read from the data ("${...}") rather than a value.
package com.b;

public class d {

    public static boolean lT(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
