/*
 * Maps a section type to a fragment class name: types 1 and 3 have names, and every other type
 * gives an empty string.
 */
package app.home.section;

public class FragmentNames {

    public static final String getFragmentName(int type) {
        String fragmentName = "";
        switch (type) {
            case 1:
                fragmentName = "HomeDynamicFragmentNew";
                break;
            case 3:
                fragmentName = "CartListFragment";
                break;
            default:
                break;
        }

        return fragmentName;
    }

}
