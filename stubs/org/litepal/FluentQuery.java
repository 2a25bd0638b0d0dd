// Stand-in for LitePal (org.litepal, not served): a query built with where(...).
package org.litepal;

import org.litepal.crud.DataHandler;

import java.util.List;

public class FluentQuery {
    String[] mConditions;

    /**
     * conditions[0] 为 where 子句，其余为 ? 对应的参数
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataHandler.find(modelClass, mConditions);
    }
}
