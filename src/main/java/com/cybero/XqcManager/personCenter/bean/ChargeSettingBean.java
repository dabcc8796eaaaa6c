/*
 * Holds one selectable time of day in hour:minute form with a checked flag, and orders these by
 * hour and then minute so a list sorts by time.
 */
package com.cybero.XqcManager.personCenter.bean;

import androidx.annotation.NonNull;

public class ChargeSettingBean implements Comparable<ChargeSettingBean>{
    public String time;
    public boolean isChecked;

    public ChargeSettingBean(String time, boolean checked) {
        this.time = time;
        isChecked = checked;
    }

    @Override
    public int compareTo(@NonNull ChargeSettingBean o) {

        // Both times need a colon with numbers on each side, or split and parseInt throw. For
        // example, 08:30 against 8:05 gives equal hours, then 30 - 5 = 25, so 08:30 sorts later.
        String[] split1 = time.split(":");
        String[] split2 = o.time.split(":");

        int hour1 = Integer.parseInt(split1[0]);
        int hour2 = Integer.parseInt(split2[0]);
        int min1 = Integer.parseInt(split1[1]);
        int min2 = Integer.parseInt(split2[1]);
        if (hour1 == hour2) {
            return min1 - min2;
        }

        return hour1 - hour2;
    }
}
