// Stand-in for the VirtualView engine's container interface (com.tmall.wireless.vaf, obfuscated name as
// called): the view that holds a template's virtual view.
package com.tmall.wireless.vaf.virtualview.b;

public interface d {

    h getVirtualView();
}
