/*
 * Looks up the app's resources by name at run time through Resources.getIdentifier, scoped to the
 * package of the passed Context, and can also read the resolved value. The id getters return -1
 * for a null Context and 0 when no resource of that name and type exists. getColor and getString
 * resolve the id first and then read the resource. getAttr converts one named attribute of an XML
 * AttributeSet to a requested type.
 */
package com.soldavio.okjoysdk.utils.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * @ClassName SoldaVioResourcesUtil
 * @Description 资源查找类
 */
public class SoldaVioResourcesUtil {

    /**
     * 获取资源 ID
     */
    public static int resourceId(Context context, String name, String def_type) {
        // A null Context gives -1, while an unknown name gives 0 from getIdentifier, so the two
        // cases stay distinct.
        if(context == null){
            return -1;
        }
        // def_type names the resource type; for example, name "bgView" with type "id" finds
        // R.id.bgView of the Context's package.
        int newId = context.getResources().getIdentifier(name, def_type, context.getPackageName());
        return newId;
    }

    /**
     * 获取 layout ID
     */
    public static int getLayoutId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return id;
    }

    /**
     * 获取 color ID
     */
    public static int getColorId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id;
    }

    /**
     * 获取 control ID
     */
    public static int getId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id;
    }

    /**
     * 获取 string ID
     */
    public static int getStringId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id;
    }

    /**
     * 获取 dimen ID
     */
    public static int getdimenId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        return id;
    }

    /**
     * 获取 drawable ID
     */
    public static int getDrawableId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id;
    }

    /**
     * 获取 color
     */
    public static int getColor(Context context, String name) {
        if (context == null) {
            return -1;
        }
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        // An unknown name makes id 0, and getColor(0) throws Resources.NotFoundException; the -1
        // returned for a null Context equals 0xFFFFFFFF, the value of opaque white.
        return context.getResources().getColor(id);
    }

    public static int getColor(Context context, int id) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getColor(id);
    }

    /**
     * 获取 String
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // A null Context gives null; an unknown name gives id 0, and getString then throws
        // Resources.NotFoundException.
        return context.getResources().getString(id);
    }

    /**
     * 获取 anim
     */
    public static int getAnimId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        // Looks up the "anim" resource type.
        int id = context.getResources().getIdentifier(name, "anim", context.getPackageName());
        return id;
    }

    public static int getStyleId(Context context, String name) {
        if (context == null) {
            return -1;
        }
        // The dialogs below pass style ids from here to the Dialog constructor as their theme.
        int id = context.getResources().getIdentifier(name, "style", context.getPackageName());
        return id;
    }

    /**
     * Uses the first attribute named attrName and converts its raw string to clazz. With no match,
     * or with a clazz other than String, Boolean, Drawable, View or Integer, the passed default
     * comes back unchanged. attr must not be null.
     */
    @SuppressWarnings("all")
    public static <T> T getAttr(Context context, final AttributeSet attr, final String attrName, Class<T> clazz, T value) {
        for (int i = 0; i < attr.getAttributeCount(); ++i) {
            if (attr.getAttributeName(i).equals(attrName)) {
                String strValue = attr.getAttributeValue(i);

                if (clazz.equals(String.class)) {
                    // Only String takes both forms: "@123" becomes string resource 123, and any
                    // other text is used as is.
                    if (strValue.startsWith("@")) {
                        int id = Integer.valueOf(strValue.replace("@", ""));
                        value = (T) context.getResources().getString(id);
                    } else {
                        value = (T) strValue;
                    }
                } else if(clazz.equals(Boolean.class)){
                    // True only for "true" in any letter case; "1" or "yes" give false.
                    boolean booValue = Boolean.valueOf(strValue);
                    value = (T) (Boolean) booValue;
                } else if(clazz.equals(Drawable.class)){
                    // Drawable and View need a numeric reference such as "@123"; text that is not
                    // a number after removing "@" makes Integer.valueOf throw
                    // NumberFormatException.
                    int id = Integer.valueOf(strValue.replace("@", ""));
                    value = (T) context.getResources().getDrawable(id);
                } else if(clazz.equals(View.class)){
                    int id = Integer.valueOf(strValue.replace("@", ""));
                    value = (T) LayoutInflater.from(context).inflate(id, null);
                } else if(clazz.equals(Integer.class)){
                    // Takes only a plain decimal such as "12"; "12dp" throws
                    // NumberFormatException.
                    int intValue = Integer.valueOf(strValue);
                    value = (T) (Integer) intValue;
                }

                break;
            }
        }
        return value;
    }
}
