/*
 * A TabLayout that gives each added tab a custom view inflated from tab_circle, with the tab's
 * text in its label TextView, styled from the CircleTabLayout XML attributes. The init block first
 * sets fallback colors and a default text size of 15sp, then reads the attributes. addTab builds
 * the custom view before passing the tab to the superclass. The selection callbacks toggle the
 * label's selected state, so selector resources in the layout can restyle it. mCustomView and
 * mLabel refer only to the views of the most recently added tab.
 */
package com.yf.ymyk.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.yf.ymyk.R
import com.yf.ymyk.utils.ScreenUtils

class CircleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayout(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {

    private var indicatorSelectColor = Color.WHITE //指示器选择时颜色
    private var indicatorUnSelectColor = Color.WHITE //指示器未选择颜色
    private var textSelectColor = Color.WHITE //文字选择颜色
    /**
     * init sets this to the grayHint color, but when attrs are given initAttributeSet replaces it
     * with the attribute or gray, so grayHint survives only when there are no attributes.
     */
    private var textUnSelectColor = 0 //文字未选择颜色
    private lateinit var mCustomView: View
    private lateinit var mLabel: TextView
    /**
     * Label size in pixels; 0 means no size was configured, and createTabCustomView then keeps the
     * layout's own size.
     */
    private var textSize: Float = 0f
    /**
     * init fills this before initAttributeSet runs, so it becomes the fallback for the textSize
     * attribute.
     */
    private var defaultTextSize: Float = 0f //默认文字尺寸
    /**
     * Resource id of the selected indicator; 0 means a plain ColorDrawable of indicatorSelectColor
     * is used instead.
     */
    private var indicatorDrawable: Int = 0

    private fun initAttributeSet(context: Context, attrs: AttributeSet?) {
        // Without attrs every field keeps its init value and textSize stays 0.
        attrs ?: return
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CircleTabLayout)
        indicatorSelectColor = arr.getColor(R.styleable.CircleTabLayout_indicatorSelectColor, Color.WHITE)
        indicatorUnSelectColor = arr.getColor(R.styleable.CircleTabLayout_indicatorUnSelectColor, Color.BLACK)
        textSelectColor = arr.getColor(R.styleable.CircleTabLayout_textSelectColor, Color.WHITE)
        textUnSelectColor = arr.getColor(R.styleable.CircleTabLayout_textUnSelectColor, Color.GRAY)
        textSize = arr.getDimension(R.styleable.CircleTabLayout_textSize, defaultTextSize)
        indicatorDrawable = arr.getResourceId(R.styleable.CircleTabLayout_indicatorDrawable, 0)
        // The TypedArray must be recycled once all values are read.
        arr.recycle()
    }

    /**
     * The custom view must be set before super.addTab so that the tab is shown with the label
     * layout.
     */
    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        val label = tab.text
        //获取Tab的View
        val tabView = tab.view
        //创建一个显示文本的TextView，然后添加一个布局中。接着将这个布局的view 幅值
        //给了tab的customView。
        tab.customView = createTabCustomView(label, tabView)
        //最终调用父类的addTab
        super.addTab(tab, position, setSelected)
    }

    /**
     * 根据label创建一个TextView
     */
    private fun createTabCustomView(text: CharSequence?, tabView: TabView): View {
        // Inflated with attachToRoot false because the tab installs the returned view itself as
        // its custom view.
        mCustomView = LayoutInflater.from(context).inflate(R.layout.tab_circle, tabView, false)
        mLabel = mCustomView.findViewById(R.id.label)
        mLabel.text = text
        // When textSize is 0, defaultTextSize is overwritten with the label's size from the
        // layout, in px.
        if (textSize != 0f) {
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        } else {
            defaultTextSize = mLabel.textSize
        }
        return mCustomView
    }

    /**
     * 创建 stateListDrawable
     */
    private fun createStateListDrawable(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        val drawable: Drawable = if (indicatorDrawable == 0) ColorDrawable(indicatorSelectColor) else resources.getDrawable(indicatorDrawable)
        // The selected state must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and the empty set matches every state.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable)
        // Every unselected state gets a ColorDrawable with color 0, which is transparent.
        stateListDrawable.addState(intArrayOf(), ColorDrawable())
        return stateListDrawable
    }

    /**
     * Marking the label selected lets selector resources on it switch appearance.
     */
    override fun onTabSelected(tab: Tab) {
        tab.customView?.run {
            val tv = findViewById<TextView>(R.id.label)
            tv.isSelected = true
        }
    }

    override fun onTabUnselected(tab: Tab) {
        tab.customView?.run {
            val tv = findViewById<TextView>(R.id.label)
            tv.isSelected = false
        }
    }

    /**
     * On reselection the label stays selected.
     */
    override fun onTabReselected(tab: Tab) {
        tab.customView?.run {
            val tv = findViewById<TextView>(R.id.label)
            tv.isSelected = true
        }
    }

    /**
     * The size is in pixels, and tabs without a custom view are skipped.
     */
    private fun changeTabTextSize(tab: Tab, textSize: Float) {
        val view = tab.customView?: return
        val tv = view.findViewById<TextView>(R.id.label)
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Runs after the property initializers above, so these defaults replace them before the
     * attributes are read.
     */
    init {
        textUnSelectColor = ContextCompat.getColor(context, R.color.grayHint)
        defaultTextSize = ScreenUtils.sp2px(context, 15f)//默认字体尺寸
        //属性获取
        initAttributeSet(context, attrs)
    }
}
