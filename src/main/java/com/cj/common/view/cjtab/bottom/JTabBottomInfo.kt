/*
 * Holds the setup of one bottom tab: its label, the images or icons for the unselected and
 * selected states, the two text colors, and a TabType saying which group of image fields is meant.
 * Each secondary constructor fills only the fields of one TabType and leaves the other image
 * fields null. JTabBottomLayout calls interceptSelect when the tab is clicked. It also uses the
 * instance itself to find the tab's position and view, matching by equals, which here means the
 * same object.
 */
package com.cj.common.view.cjtab.bottom

import android.graphics.Bitmap

import com.cj.common.view.cjtab.common.TabInfo

/**
 * 底部tab item的data结构
 */
class JTabBottomInfo<Color> : TabInfo {
    /**
     * Called before a clicked tab is selected; returning true cancels that selection, so no
     * listener is told. The default never cancels.
     */
    var interceptSelect:()->Boolean={false}

    var name:String=""  //tabLayout上显示的文本

    /**
     * Only the resource-id constructor lets a caller turn this off; every other constructor keeps
     * true.
     */
    var fitNameColor=true //默认名字颜色随着icon的颜色变化

    var defaultBitmap:Bitmap?=null//tabLayout未选中图片

    var selectBitmap:Bitmap?=null//tabLayout选中图片

    /**
     * Color is a type parameter here, so the concrete color type is left to whoever reads these
     * two fields.
     */
    var defaultColor:Color?=null//tab文字未选中颜色

    var tintColor:Color?=null//tab文字选中颜色

    /**
     * Each constructor stores whatever TabType it is given, without checking it against the image
     * fields that the same constructor fills.
     */
    var tabType:TabType?=null //表示 本tab的构造类型

    var defaultResourceId:Int?=null//tab未选中资源id

    var selectResourceId:Int?=null//tab选中资源id

    var defaultImageUrl:String?=null//tabLayout未选中图片url

    var selectImageUrl:String?=null//tabLayout选中图片url

    //字体图标
    var iconFont:String?=null//iconFont 字体路径
    var defaultIconName:String?=null//iconFont 默认状态图标名字
    var selectIconName:String?=null//iconFont 选中状态图标名字

    private var fragmentClass: Class<*>? = null // the page JTabViewAdapter shows for this tab
    fun getFragment(): Class<*>? = fragmentClass
    fun setFragment(fragment: Class<*>?) { fragmentClass = fragment }


    /**
     * Leaves tabType and every image field null; callers fill them afterwards through the
     * properties.
     */
    constructor(){
        interceptSelect = {false}
        name=""
        fitNameColor=true
    }

    enum class TabType{
        //图片方式
        BITMAP,
        //字体图标
        ICON,
        //资源id
        RESOURCEID,
        //网络图片
        NETIMAGE
    }

    //bitmap方式构造
    constructor(
        name:String,
        defaultBitmap:Bitmap?,
        selectBitmap:Bitmap?,
        defaultColor:Color?,
        tintColor:Color?,
        tabType:TabType?
    ) {
        // This constructor takes no interceptSelect, so bitmap tabs keep the default that never
        // cancels a selection.
        this.name=name
        this.defaultBitmap=defaultBitmap
        this.selectBitmap=selectBitmap
        this.defaultColor=defaultColor
        this.tintColor=tintColor
        this.tabType=tabType
    }
    //字体图标构造
    constructor(
        name: String,
        iconFont:String?,
        defaultIconName:String?,
        selectIconName:String?,
        defaultColor: Color?,
        tintColor: Color?,
        tabType: TabType?,
        interceptSelect:()->Boolean={false}
    ) {
        this.name=name
        this.iconFont=iconFont
        this.defaultIconName=defaultIconName
        this.selectIconName=selectIconName
        this.defaultColor=defaultColor
        this.tintColor=tintColor
        this.tabType=tabType
        this.interceptSelect=interceptSelect
    }
    //资源id方式构造
    constructor(
        name:String,
        defaultColor:Color?,
        tintColor:Color?,
        tabType:TabType?,
        defaultResourceId:Int?,
        selectResourceId:Int?,
        fitNameColor:Boolean=true,
        interceptSelect:()->Boolean={false}
    ) {
        this.name=name
        this.defaultColor=defaultColor
        this.tintColor=tintColor
        this.tabType=tabType
        this.defaultResourceId=defaultResourceId
        this.selectResourceId=selectResourceId
        // The only constructor that sets fitNameColor, with a default of true.
        this.fitNameColor=fitNameColor
        this.interceptSelect=interceptSelect
    }
    //网络图片方式构造
    constructor(
        name:String,
        defaultColor:Color?,
        tintColor:Color?,
        tabType:TabType?,
        defaultImageUrl:String?,
        selectImageUrl:String?,
        interceptSelect:()->Boolean={false}
    ) {
        this.name=name
        this.defaultColor=defaultColor
        this.tintColor=tintColor
        this.tabType=tabType
        this.defaultImageUrl=defaultImageUrl
        this.selectImageUrl=selectImageUrl
        this.interceptSelect=interceptSelect
    }

}
