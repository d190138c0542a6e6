/*
 * Declares a keyword service search whose listener receives the resulting BelneviaService list or
 * a BelneviaError.
 */
package com.belnevia.app.im.model;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaService;

import java.util.List;

public interface ISearchServiceModel {

    void searchService(String keyword);

    interface OnSearchServiceListener {

        void onSearchService(List<BelneviaService> serviceList);

        void onSearchServiceError(BelneviaError error);

    }
}
