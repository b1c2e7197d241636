/*
 * Plain mutable holder pairing a Url string with an integer IsAtlas value.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean

class CommentNewsInfo {

    var Url:String = ""
    var IsAtlas:Int = 0
}
