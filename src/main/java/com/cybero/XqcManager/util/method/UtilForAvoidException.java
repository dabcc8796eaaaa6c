/*
 * Wraps view updates and string-to-number parsing so that failures are printed and logged through
 * LogUtil instead of thrown to the caller. Each method catches its own exceptions and falls back
 * to a fixed outcome: substitute text, false for emptiness, zero for numbers, or leaving the view
 * unchanged. setText relies on isEmpty from the same class to decide when to substitute.
 */
package com.cybero.XqcManager.util.method;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cybero.XqcManager.util.show.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UtilForAvoidException {
    /**
     * Null or empty text is replaced by chater first. Unsupported view types and a null view are
     * logged instead of thrown.
     */
    public static void setText(View view, String s, String chater) {
        // Empty means null or a zero-length string, so setText(v, "", "-") shows "-".
        if (UtilForAvoidException.isEmpty(s)) {
            s = chater;
        }
        try {
            // A view that matches no branch, including null, reaches the throw and is only logged
            // with the view's string form, e.g. "null:" followed by the message.
            if (view instanceof TextView) {
                ((TextView) view).setText(s);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(s);
            } else if (view instanceof Button) {
                ((Button) view).setText(s);
            } else {
                throw new Exception("\u8bf7\u6269\u5c55UtilForAvoidException.setText\u51fd\u6570");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(view + ":\n" + e.getMessage());
        }
    }

    /**
     * 目前支持String List和Map.使用其 isEmpty方法
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        try {
            // A String is empty when it has length zero, since null was already handled above.
            if (object instanceof String) {
                String string = (String) object;
                return TextUtils.isEmpty(string);
            } else if (object instanceof List) {
                List list = (List) object;
                // A non-empty List or Map does not return here and falls through to the final
                // return false.
                if (list.size() == 0) {
                    return true;
                }
            } else if (object instanceof Map) {
                Map map = (Map) object;
                if (map.size() == 0) {
                    return true;
                }
            } else {
                if (object != null) {
                    // Any other type is not treated as empty: the exception is caught below,
                    // logged with the object's toString, and the method returns false.
                    throw new Exception("\u8bf7\u6269\u5c55UtilForAvoidException.isEmpty\u51fd\u6570==" + object.toString());
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return false;
    }

    /**
     * Sets compound drawables in left, top, right, bottom order from the first four ids; an id of
     * zero or below leaves that side empty, so (ctx, tv, R.drawable.x, 0, 0, 0) puts x on the left
     * only. Ids after the fourth are loaded but unused, and fewer than four ids or a non-TextView
     * only logs and changes nothing.
     */
    public static void setViewDrawables(Context mContext, View view, int... drawableIds) {
        try {
            if (drawableIds.length < 4) {
                throw new Exception("\u56fe\u7247\u5fc5\u987b\u4e3a\u56db\u4e2a\uff0c \u4e0d\u8db3\u7684\u7528<=0\u7684\u503c\u4ee3\u66ff");
            }
            List<Drawable> mDrawables = new ArrayList<>();
            for (int drawableId : drawableIds) {
                if (drawableId <= 0) {
                    mDrawables.add(null);
                    continue;
                }
                Drawable drawable = mContext.getResources().getDrawable(drawableId);
                // setCompoundDrawables draws with each drawable's current bounds, so they are set
                // to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mDrawables.add(drawable);
            }
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawables(mDrawables.get(0), mDrawables.get(1), mDrawables.get(2), mDrawables.get(3));
            } else if (view instanceof EditText) {
                ((EditText) view).setCompoundDrawables(mDrawables.get(0), mDrawables.get(1), mDrawables.get(2), mDrawables.get(3));
            } else {
                throw new Exception("\u8bf7\u6269\u5c55UtilForAvoidException.setViewDrawables\u51fd\u6570");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 字符串转化为int ，不抛出异常有值
     */
    public static int formatToInt(String s){
        // Null or unparsable input, such as "12.5" or "abc", logs and yields 0, which callers
        // cannot tell apart from a real "0".
        int int_data;
        try {
            int_data = Integer.parseInt(s);
        } catch (Exception e) {
            LogUtil.e(s + "==\u8f6c\u5316int\u5931\u8d25");
            e.printStackTrace();
            int_data = 0;
        }
        return int_data;
    }

    /**
     * 字符串转化为Double ，不抛出异常有值
     */
    public static double formatToDouble(String s){
        // Starts at 0.0 so any failed parse, including null input, returns 0.0; "1e3" parses to
        // 1000.0.
        double double_data = 0.0;
        try {
            double_data = Double.parseDouble(s);
        }catch (Exception e){
            LogUtil.e(s+"==\u8f6c\u5316double\u5931\u8d25");
            e.printStackTrace();
        }
        return double_data;
    }

    /**
     * 字符串转化为float ，不抛出异常有值
     */
    public static float formatToFloat(String s){
        // Same fallback as formatToDouble: any parse failure returns 0.0f.
        float float_data = 0.0f;
        try {
            float_data = Float.parseFloat(s);
        }catch (Exception e){
            LogUtil.e(s+"==\u8f6c\u5316float\u5931\u8d25");
            e.printStackTrace();
        }
        return float_data;
    }
}
