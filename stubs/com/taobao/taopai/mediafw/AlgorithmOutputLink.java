// Stand-in for the Taopai media SDK's algorithm-result outlet (com.taobao.taopai.mediafw.AlgorithmOutputLink):
// a compositor is handed one; nothing in the tree reads from it.
package com.taobao.taopai.mediafw;

public interface AlgorithmOutputLink {
}
