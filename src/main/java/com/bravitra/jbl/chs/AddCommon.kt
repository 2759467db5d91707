/*
 * Holds one process-wide mutable map, exposed to Java as a static field.
 */
package com.bravitra.jbl.chs

public class AddCommon{
    companion object {
        @JvmField
        var hashMap:HashMap<String, String> = HashMap<String, String>()
    }
}
