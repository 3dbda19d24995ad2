/*
 * Writes the given ArticleFeature into ArticleActivity's presenter field.
 */
package com.velrivex.invest.ui.article;

public final class ArticleActivityMembersInjector {
  public static void injectPresenter(ArticleActivity instance, ArticleFeature presenter) {
    instance.presenter = presenter;
  }
}
