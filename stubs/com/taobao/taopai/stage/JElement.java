// Stand-in for the Taopai renderer's Java-only stage element base (com.taobao.taopai.stage.JElement): an element
// whose settings the Java compositor reads itself; it holds nothing of its own.
package com.taobao.taopai.stage;

public class JElement {
}
