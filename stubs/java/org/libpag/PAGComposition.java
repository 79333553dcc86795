// Stand-in for libpag's PAGComposition: something a PAGView can play.
package org.libpag;

public class PAGComposition {
}
