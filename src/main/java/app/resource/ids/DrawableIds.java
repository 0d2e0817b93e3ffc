package app.resource.ids;

/**
 * Resource ids of the drawables the screens use, taken from the generated R.
 */
public final class DrawableIds
{
    /**
     * If this drawable is removed from the resources, this line fails to compile.
     */
    public static final int arrow_up_1_ic = com.calbevik.app.android.settingtool.appbase.R.drawable.arrow_up_1_ic;
}
