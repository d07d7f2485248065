package com.galvivo.module;

import com.galvivo.module.home.FragmentMoviePager;

/**
 * 首页的分类页：该分类（typeId1）的影视列表
 */
public class FragmentMoviesCategory extends FragmentMoviePager {
}
