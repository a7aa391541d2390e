// Stand-in for the Qiyu/NIM IM SDK's binary protocol (com.qiyukf.nimlib.push.packet): a value that
// writes itself to a Pack and reads itself back from an Unpack.
package com.qiyukf.nimlib.push.packet.marshal;

import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;

public interface Marshallable {
    void marshal(Pack out);

    void unmarshal(Unpack in);
}
