// Stand-in for libpag's PAGText: a text layer's content.
package org.libpag;

public class PAGText {
    public String text = "";
}
