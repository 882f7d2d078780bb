/*
 * Builds an explicit Intent for a target class and starts it. A caller creates it with a context
 * and a class, chains put calls, then ends with go or goWithRequestCode. Each put writes to the
 * one Intent made in the constructor and returns the same router, so calls can be chained. The
 * Intent is never reset, so a router used twice carries all earlier extras.
 */
package com.obvalin.pangpan.frame

import android.content.Context
import android.content.Intent
import com.obvalin.pangpan.frame.base.BaseFrameActivity
import java.io.Serializable

class MyRouter {
    var context: Context
    var cls: Class<*>
    var intent: Intent? = null

    constructor(context: Context, cls: Class<*>) {
        this.context = context
        this.cls = cls
        // The Intent is made here, so every put call after construction lands on it.
        intent = Intent(this.context, this.cls)
    }


    fun putString(infoKey: String, infoValue: String): MyRouter {
        intent?.putExtra(infoKey, infoValue)
        return this
    }

    fun putInt(infoKey: String, infoValue: Int): MyRouter {
        intent?.putExtra(infoKey, infoValue)
        return this
    }

    fun putBoolean(key: String, boolValue: Boolean): MyRouter {
        intent?.putExtra(key, boolValue)
        return this
    }

    /**
     * The Serializable overload of putExtra is used, so the target reads the value with
     * getSerializableExtra.
     */
    fun putObject(key: String, obj: Serializable): MyRouter {
        intent?.putExtra(key, obj)
        return this
    }

    fun go() {
        // The context's own startActivity is called and no flags are added to the Intent.
        context.startActivity(intent)
    }

    // Requires the context to be a BaseFrameActivity
    fun goWithRequestCode(reqeustCode: Int) {
        (context as BaseFrameActivity).startActivityForResult(intent, reqeustCode)
    }
}
