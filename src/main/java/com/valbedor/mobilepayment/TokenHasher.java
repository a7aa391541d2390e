/*
 * Derives a byte array from three values by hashing an eight-character slice of their
 * concatenation with a fixed suffix.
 */
package com.valbedor.mobilepayment;

public final class TokenHasher
{

    public static byte[] hash(String part1, int part2, String part3)
    {
        StringBuffer sb = new StringBuffer();
        if (part1 != null) sb.append(part1);
        // A null part3 is appended as "null", and the nine-character suffix ensures the string is
        // long enough for the slice.
        sb.append(part2).append(part3).append("mMcShCsTr");
        // Takes characters 1 through 8; for example, part1 null, part2 5, part3 "ab" gives
        // "5abmMcShCsTr" and the slice "abmMcShC".
        String raw = sb.toString().substring(1, 9);
        String hashed = HashUtil.hash(raw.getBytes());

        return hashed.getBytes();
    }
}
