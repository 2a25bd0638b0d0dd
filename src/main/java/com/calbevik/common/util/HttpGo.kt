/*
 * Wraps HttpBuiler requests so that callers receive the data part of a PublicData reply as a JSON
 * string. get and post each build a request and run it with the callback from onResult, which
 * checks the reply code and sends the outcome to success, to error or to a toast. fromJsonList
 * turns such a string into a typed list, and go holds one lazily created shared instance.
 */
package com.calbevik.common.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.calbevik.common.model.PublicData
import com.calbevik.common.net.GenericsCallback
import com.calbevik.common.net.HttpBuiler
import com.calbevik.common.net.JsonGenericsSerializator
import okhttp3.Call
import java.util.HashMap
import java.util.LinkedList

class HttpGo {
    companion object {
        val go: HttpGo by lazy { HttpGo() }
    }

    fun get(url: String, params: Map<String, Any>? = null, error: ((String) -> Unit)? = null, success: (String) -> Unit) {
        HttpBuiler.getBuilder(url, params ?: HashMap()).build().execute(onResult(error, success))
    }

    fun post(url: String, params: Map<String, String>? = null, error: ((String) -> Unit)? = null, success: (String) -> Unit) {
        // When params is null, Gson writes the text null, and that text is sent as the body.
        HttpBuiler.postStringBuilder(url).content(Gson().toJson(params)).build().execute(onResult(error, success))
    }

    // Codes other than 0 and 200 go to error, or to a toast when no error handler is given
    fun onResult(error: ((String) -> Unit)? = null, success: (String) -> Unit): GenericsCallback<PublicData> {
        return object : GenericsCallback<PublicData>(JsonGenericsSerializator()) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                error?.apply {
                    this(e?.message ?: "")
                }?:apply {
                    ToastUtils.showShort(e?.message)
                }
            }

            override fun onResponse(response: PublicData?, id: Int) {
                // A null parsed reply is dropped without calling success or error.
                response?:return
                if (0!=response.code&&200!=response.code){
                    error?.apply {
                        this(response.message)
                        // This return leaves onResponse, so the toast after the elvis runs only
                        // when error is null.
                        return
                    }?:ToastUtils.showShort(response.message)

                    return
                }
                // success gets only the data field, serialized back to JSON, not the whole
                // PublicData reply.
                GsonUtils. toJson(response.data).also {
                    success(it)
                }
            }
        }
    }

    fun <T: Any> fromJsonList(json: String?, cls: Class<T>): List<T>? {
        var mList: MutableList<T>? = null
        json?.apply {
            // Empty text returns null from fromJsonList itself, because apply is inline and this
            // return is non-local.
            if (isEmpty()) return null
            mList = LinkedList<T>()
            try {
                val array = JsonParser.parseString(this).asJsonArray
                for (elem in array) {
                    mList?.add(GsonUtils.getGson().fromJson(elem, cls))
                }
            } catch (e: JsonSyntaxException) {
                mList = null
            } catch (e: IllegalStateException) {
                // JSON that is not an array, such as the text null, also yields null.
                mList = null
            }
        } ?: return null
        return mList
    }
}
