/*
 * Hosts one BaseFragment chosen at run time. startUpActivity puts the fragment's class name and
 * the caller's extras into one Intent. onCreate reads that name back, builds the fragment by
 * reflection, gives it the whole extras bundle as arguments and puts it in
 * layout_fragment_container. The fragment is created only when there is no saved state, because
 * after recreation the fragment manager restores the existing one. A back press closes the
 * activity when the fragment back stack is empty.
 */
package com.belnelin.common.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belnelin.common.R
import com.belnelin.common.base.BaseActivity
import com.belnelin.common.base.BaseFragment
import com.belnelin.common.databinding.ActivityFragmentContainerBinding

/**
 * 公用的容器 Activity 承载 Fragment，由Fragment 提供业务功能，
 */
class ContainerActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the fragment class name. It shares the extras namespace with the caller's
         * bundle.
         */
        const val CLASS_NAME = "className"

        /**
         * @param T 跳转到目标页面
         * @param bundle 参数
         */
        inline fun <reified T : BaseFragment> startUpActivity(act: AppCompatActivity,bundle: Bundle = Bundle()) {
            val intent = Intent(act, ContainerActivity::class.java)
            intent.putExtra(CLASS_NAME, T::class.java.name)
            // Runs after putExtra, so a bundle entry also named "className" would overwrite the
            // class name.
            intent.putExtras(bundle)
            act.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFragmentContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val clzName = intent.getStringExtra(CLASS_NAME)
        if (clzName != null && savedInstanceState == null) {
            // Needs a class with an accessible no-argument constructor; otherwise forName or
            // newInstance throws and onCreate fails.
            val clz = Class.forName(clzName)
            val newInstance = clz.newInstance()
            // A class that is not a BaseFragment is still instantiated but then dropped, leaving
            // the container empty.
            if (newInstance is BaseFragment) {
                val bundle = intent.extras
                // The arguments also carry the CLASS_NAME entry, since the whole intent extras
                // bundle is passed on.
                newInstance.arguments = bundle ?: Bundle()
                //instance is Fragment 已保证是 Fragment 所以忽略 as 判断
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_fragment_container, newInstance as Fragment).commit()
            }
        }
    }

    override fun onBackPressed() {
        // The replace above is never added to the back stack, so with only that fragment the count
        // is 0 and the activity finishes.
        if (supportFragmentManager.backStackEntryCount <= 0) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
