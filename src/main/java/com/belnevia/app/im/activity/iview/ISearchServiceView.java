/*
 * Search screen contract: the implementer supplies the keywords and receives the resulting
 * BelneviaService list or a BelneviaError.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaService;

import java.util.List;

public interface ISearchServiceView {
    String getKeywords();
    void onSearchServiceError(BelneviaError belneviaError);
    void onSearchService(List<BelneviaService> dataList);
}
