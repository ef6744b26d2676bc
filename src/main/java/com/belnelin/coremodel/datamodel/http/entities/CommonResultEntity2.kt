/*
 * Serializable response wrapper like CommonResultEntity, except that Data.info holds one T instead
 * of a list.
 */
package com.belnelin.coremodel.datamodel.http.entities

import java.io.Serializable

class CommonResultEntity2<T> : Serializable {
    var ret: Int? = null

    var msg: String? = null

    var data: Data<T>? = null

    class Data<T> : Serializable {
        /**
         * code
         */
        var code: Int? = null
            /**
             * Only code inside Data can assign the code; other classes just read it.
             */
            private set

        /**
         * msg
         */
        var msg: String? = null

        /**
         * info
         */
        var info: T? = null

        override fun toString(): String {
            return "Data(msg=$msg, code=$code, info=$info)"
        }

        companion object {
            /**
             * This uses the same value as CommonResultEntity.Data; each class is still serialized
             * under its own name.
             */
            private const val serialVersionUID = -4807252256369472755L
        }
    }

    override fun toString(): String {
        return "CommonResultEntity(ret=$ret, msg=$msg, data=$data)"
    }

    companion object {
        private const val serialVersionUID = 2733772059579607104L
    }
}
