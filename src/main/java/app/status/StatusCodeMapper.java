/*
 * Maps a type and subtype to a status code; only type 5 looks at subType.
 */
package app.status;

public final class StatusCodeMapper {
    public static final StatusCodeMapper instance = new StatusCodeMapper();

    /**
     * Type 1 gives 5, 2 gives 4, 3 gives 6, 4 gives 3, 6 gives 7, 7 gives 9, others give 8; for
     * type 5, subType 0, 1 and 2 give 1, 2 and 0, and other subtypes give 8.
     */
    public final int resolveCode(int type, int subType) {
        if (type == 1) {
            return 5;
        }
        if (type == 2) {
            return 4;
        }
        if (type != 3) {
            if (type == 4) {
                return 3;
            }
            if (type != 5) {
                if (type == 6) {
                    return 7;
                }
                return type != 7 ? 8 : 9;
            }
            if (subType == 0) {
                return 1;
            }
            if (subType != 1) {
                return subType != 2 ? 8 : 0;
            }
            return 2;
        }
        return 6;
    }
}
