/*
 * Names the page-transition styles: thirteen constants, starting with Default.
 */
package pager.transform;

//翻页动画-类型
public enum TransformType {

    //默认类型
    Default,

    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale

}
