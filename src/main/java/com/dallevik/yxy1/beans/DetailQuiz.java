package com.dallevik.yxy1.beans;

/**
 * 学习详情: one quiz, its state and grade (the same fields as a homework).
 */
public class DetailQuiz extends DetailText {
}
