package com.yf.ymyk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Inflates attachLayoutRes(), calls initView() once the view exists and lazyLoad() the first time
 * the fragment is resumed while shown. Subclasses with @Subscribe methods are registered with
 * EventBus while their view exists.
 */
abstract class BaseFragment : Fragment() {

    private var loaded = false

    abstract fun attachLayoutRes(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(attachLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // no @Subscribe methods
        }
    }

    override fun onResume() {
        super.onResume()
        loadOnce()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) loadOnce()
    }

    private fun loadOnce() {
        if (!loaded && !isHidden) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
