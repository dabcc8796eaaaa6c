package com.cybero.XqcManager.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @Description: Activity 基类
 * AppCompat, so every screen has getSupportFragmentManager and can show androidx AlertDialogs; the
 * manifest must give it an AppCompat theme.
 */
public class BaseAc extends AppCompatActivity {
}
