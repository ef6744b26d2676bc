/*
 * Serializable group-member response shaped like CommonResultEntity. Its Data adds isjoin and nums
 * counters alongside code, msg and the list of T.
 */
package com.belnelin.coremodel.datamodel.http.entities

import java.io.Serializable

class GroupActiveMemberResultEntity<T> : Serializable {
    var ret: Int? = null
    var msg: String? = null
    var data: Data<T>? = null

    class Data<T> : Serializable {
        /**
         * code
         */
        var code: Int? = null
            private set

        /**
         * msg
         */
        var msg: String? = null

        /**
         * info
         */
        var info: List<T>? = null

        /**
         * isjoin
         */
        var isjoin: Int? = null
            /**
             * isjoin and nums, like code, can only be assigned inside Data.
             */
            private set

        /**
         * nums
         */
        var nums: Int? = null
            private set

        override fun toString(): String {
            // The output leaves out isjoin and nums, so log lines built from it will not show
            // them.
            return "Data(msg=$msg, code=$code, info=$info)"
        }

        companion object {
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
