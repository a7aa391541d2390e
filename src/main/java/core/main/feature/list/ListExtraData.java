package core.main.feature.list;

import java.io.Serializable;

/**
 * Extra data of the list a clicked view stands in, handed along with its skip action.
 */
public class ListExtraData implements Serializable {
}
