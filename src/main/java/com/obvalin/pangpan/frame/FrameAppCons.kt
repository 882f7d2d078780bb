/*
 * Holds one mutable string for the whole process, which stays "" until something assigns it.
 */
package com.obvalin.pangpan.frame

class FrameAppCons {
    companion object {
        var uat: String = ""
    }
}
