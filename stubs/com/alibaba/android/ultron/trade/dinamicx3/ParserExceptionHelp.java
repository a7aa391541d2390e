// Stand-in for the DinamicX parser argument checks of the Ultron trade SDK
// (com.alibaba.android.ultron.trade.dinamicx3). Checks the arguments handed to an expression
// parser and says what is wrong with them.
package com.alibaba.android.ultron.trade.dinamicx3;

public class ParserExceptionHelp {

    private ParserExceptionHelp() {
    }

    /**
     * Null when args holds at least count values and each of the first count is non-null and of
     * the matching type in types (when given); otherwise a message saying what is wrong.
     */
    public static String dealOperationList(Object[] args, int count, Class[] types) {
        if (args == null) {
            return "args is null";
        }
        if (args.length < count) {
            return "args size " + args.length + " is less than " + count;
        }
        for (int i = 0; i < count; i++) {
            Object arg = args[i];
            if (arg == null) {
                return "args[" + i + "] is null";
            }
            if (types != null && i < types.length && types[i] != null && !types[i].isInstance(arg)) {
                return "args[" + i + "] is " + arg.getClass().getName() + ", not " + types[i].getName();
            }
        }
        return null;
    }
}
