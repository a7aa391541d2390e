// Stand-in for the marker annotation of the "datapick" auto-tracking plugin
// (com.mmc.lamandys.liba_datapick). It marks click handlers; nothing reads it here.
package com.mmc.lamandys.liba_datapick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface AutoDataInstrumented {
}
