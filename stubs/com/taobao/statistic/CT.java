// Stand-in for the control types of Taobao's UT statistics SDK (com.taobao.statistic): the kind of
// widget named in a control-hit event.
package com.taobao.statistic;

public enum CT {
    Button,
    ButtonText,
    Check,
    Combo,
    Edit,
    Image,
    List,
    ListItem,
    Slider,
    Tab,
    Text,
    Other
}
