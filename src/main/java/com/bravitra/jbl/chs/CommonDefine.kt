/*
 * App-wide mutable values, exposed by @JvmField as plain static fields that any code reads and
 * sets.
 */
package com.bravitra.jbl.chs

public class CommonDefine {
    companion object {
        @JvmField
        var current: Int = 0

        /** The connected device's mac_name, while ConnectState is "YES". */
        @JvmField
        var MacType: String = ""

        @JvmField
        var ConnectState: String = ""
    }
}
