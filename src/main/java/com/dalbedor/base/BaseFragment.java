package com.dalbedor.base;

import android.support.v4.app.Fragment;

/**
 * 一般模块的基础fragment
 */
public class BaseFragment extends Fragment {

}
