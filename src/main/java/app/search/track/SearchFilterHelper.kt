/*
 * Prepares search filter state and the recommend header for the result list. buildRecommendHeader
 * turns a SearchResult into a RecommendHeaderModel and refills the caller's list with the
 * recommended goods. The other helpers edit filter lists. removeFilter drops a field, or a filter
 * left empty. The two match methods prune a selected SmartFilterModel's remembered filters against
 * what is offered now and store the result back. mergeFilterLists joins an old and a new
 * selection. Filters are matched by filterType and fields by id throughout.
 */
package app.search.track

import com.quanoto.modules.search.model.Field
import com.quanoto.modules.search.model.FilterInfo
import com.quanoto.modules.search.model.SearchResult
import com.quanoto.modules.search.model.filter.RemoveFilter
import com.quanoto.modules.search.model.list.RecommendHeaderModel
import com.quanoto.modules.search.model.list.SmartFilterModel
import app.ui.corner.ListItem
import app.util2.ListUtils
import java.util.ArrayList

class SearchFilterHelper {
    companion object {
        fun buildRecommendHeader(searchResult: SearchResult?, list: ArrayList<ListItem?>?): ListItem? {
            // The list is cleared first, so it stays empty whenever no header can be built.
            list?.clear()
            var recommendHeaderModel: RecommendHeaderModel? = null
            // Without a result or its note list, no header is made and null is returned.
            if (searchResult != null && searchResult.recNoteList != null) {
                val recommendNoteList = searchResult.recNoteList
                val recommendParaList = searchResult.recParaList
                val hotSearchStrings = searchResult.queries
                // isShowMore is true when typeList is empty. Otherwise it needs notes present, no
                // goods in the active goods list (optRecGoodsList in opt mode, else recGoodsList)
                // and a resultType other than 1. With types present, notes, no goods and
                // resultType 2 it is true; with resultType 1 it is false.
                val isShowMore = ListUtils.isEmptyCollection(searchResult.typeList) ||
                        (!ListUtils.isEmptyCollection(searchResult.recNoteList) &&
                                ListUtils.isEmptyCollection(if (searchResult.isUseOptMode) searchResult.optRecGoodsList else searchResult.recGoodsList) &&
                                searchResult.resultType != 1)
                // isShowLine uses the same notes-without-goods test but ignores typeList and
                // resultType.
                val isShowLine = !ListUtils.isEmptyCollection(searchResult.recNoteList) &&
                        ListUtils.isEmptyCollection(if (searchResult.isUseOptMode) searchResult.optRecGoodsList else searchResult.recGoodsList)
                recommendHeaderModel = RecommendHeaderModel(recommendNoteList, recommendParaList, hotSearchStrings, isShowMore, isShowLine, searchResult.recommendType, searchResult.srId, searchResult.utScmInfo, searchResult.resultType)
                // Only the goods list that matches the mode is copied into the caller's list.
                if (searchResult.isUseOptMode) {
                    if (!ListUtils.isEmptyCollection(searchResult.optRecGoodsList) && list != null) {
                        list.addAll(searchResult.optRecGoodsList)
                    }
                } else {
                    if (!searchResult.isUseOptMode && !ListUtils.isEmptyCollection(searchResult.recGoodsList) && list != null) {
                        list.addAll(searchResult.recGoodsList)
                    }
                }
            }
            return recommendHeaderModel
        }

        /**
         * 移除筛选
         */
        fun removeFilter(removeFilter: RemoveFilter?, list: MutableList<FilterInfo?>?) {
            // A null list is left alone. A null removeFilter walks the list but changes nothing.
            if (list == null) return
            // The walk runs over the caller's list itself, so an emptied filter leaves it.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Entries must be non-null here, because next!! throws on a null entry once
                // removeFilter is given.
                if (removeFilter != null && next!!.filterType == removeFilter.filterType) {
                    // A matching filter with no fields is dropped outright.
                    if (ListUtils.isEmptyCollection(next.fieldList)) {
                        iterator.remove()
                        continue
                    }
                    val iterator2 = next.fieldList.iterator()
                    while (iterator2.hasNext()) {
                        val field = iterator2.next()
                        // Every field with the given id is removed; with a null filed, no field is
                        // removed.
                        if (removeFilter.filed != null && field.id == removeFilter.filed!!.id) {
                            iterator2.remove()
                        }
                    }
                    // Removing the last field drops the filter. For example, type 2 with {x, y}
                    // loses y and stays; losing x afterwards empties it, so it is removed.
                    if (ListUtils.isEmptyCollection(next.fieldList)) {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * 匹配选择的筛选
         *
         * @return -1-筛选不改变；1-筛选改变；2-筛选重置
         */
        fun matchSelectedFilters(f: ListItem?, list: List<FilterInfo>?): Int {
            // Returns -1 unless f is a selected SmartFilterModel with a non-empty
            // selectedFilterMemory and list is non-null. The memory is pruned against list: a
            // remembered filter survives only if its type is in list, and only its fields whose id
            // is also in list. The pruned copy of the memory list is stored back on the model.
            val isSelected = if (f is SmartFilterModel) f.selected else false
            // toMutableList copies only the list, not the FilterInfo objects, which are shared.
            // Field removals below therefore change the remembered filters themselves.
            // Whole-filter removals stay in the copy until it is stored.
            var filterInfos = if (f is SmartFilterModel) f.selectedFilterMemory?.toMutableList() else null
            if (isSelected && !ListUtils.isEmptyCollection(filterInfos) && list != null && filterInfos != null) {
                val iterator: MutableIterator<FilterInfo?> = filterInfos.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    var existFilter = false
                    if (!ListUtils.isEmptyCollection(list)) {
                        for (filterInfo in list) {
                            // Remembered entries must be non-null, since next!! throws on null.
                            if (next!!.filterType == filterInfo.filterType) {
                                existFilter = true
                                if (next.fieldList == null || filterInfo.fieldList == null) {
                                    iterator.remove()
                                    continue
                                }
                                val iterator2: MutableIterator<Field> = next.fieldList.iterator()
                                while (iterator2.hasNext()) {
                                    val field = iterator2.next()
                                    var isSelect = false
                                    // A remembered field is kept only if an offered field of the
                                    // same type has its id.
                                    for (field2 in filterInfo.fieldList) {
                                        if (field.id == field2.id) {
                                            isSelect = true
                                            break
                                        }
                                    }
                                    if (!isSelect) {
                                        iterator2.remove()
                                    }
                                }
                                if (ListUtils.isEmptyCollection(next.fieldList)) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    if(!existFilter) {
                        iterator.remove()
                    }
                }
                (f as SmartFilterModel).selectedFilterMemory = filterInfos
                // Any surviving memory returns 1, even when nothing was pruned. Memory {type 1 {a,
                // b}} checked against offered {type 1 {a}} becomes {type 1 {a}} and returns 1.
                // Checked against a list without type 1, it empties and returns 2.
                return if (ListUtils.isEmptyCollection(filterInfos)) 2 else 1
            }
            return -1
        }

        /**
         * 匹配同一类型的筛选
         */
        fun matchFilterByType(f: ListItem?, srcFilterType: Int, fieldList: List<Field?>?): Int {
            // Only a selected SmartFilterModel with remembered filters is considered; anything
            // else returns -1.
            val isSelected = if (f is SmartFilterModel) f.selected else false
            // As in matchSelectedFilters, only the list is copied, so field edits reach the shared
            // FilterInfo objects.
            val filterInfos = if (f is SmartFilterModel) f.selectedFilterMemory?.toMutableList() else null
            if (isSelected && filterInfos != null && filterInfos.isNotEmpty()) {
                var existSource = false
                val iterator: MutableIterator<FilterInfo?> = filterInfos.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // Only remembered entries of srcFilterType are touched; entries of other types
                    // stay as they are.
                    if (srcFilterType == next!!.filterType) {
                        existSource = true
                        // A null or empty fieldList leaves nothing of this type selected, so the
                        // whole type is dropped.
                        if (fieldList == null || fieldList.isEmpty()) {
                            iterator.remove()
                        } else {
                            // next.fieldList is used without a null check, so remembered entries
                            // of this type need a field list.
                            val iterator2: MutableIterator<Field> = next.fieldList.iterator()
                            while (iterator2.hasNext()) {
                                val field = iterator2.next()
                                var isSelect = false
                                for (field2 in fieldList) {
                                    // Entries of fieldList must be non-null because of field2!!.
                                    if (field.id == field2!!.id) {
                                        isSelect = true
                                        break
                                    }
                                }
                                if (!isSelect) {
                                    iterator2.remove()
                                }
                            }
                            if (ListUtils.isEmptyCollection(next.fieldList)) {
                                iterator.remove()
                            }
                        }
                    }
                }
                // If srcFilterType was not remembered, nothing is stored and -1 is returned.
                // Memory {4 {p, q}, 5 {r}} with type 4 and [q] becomes {4 {q}, 5 {r}} and returns
                // 1. Memory {4 {p}} with type 4 and an empty list becomes empty and returns 2.
                if (existSource) {
                    (f as SmartFilterModel).selectedFilterMemory = filterInfos
                    return if (ListUtils.isEmptyCollection(filterInfos)) 2 else 1
                }
            }
            return -1
        }

        /**
         * 合并筛选条件
         */
        fun mergeFilterLists(oldList: List<FilterInfo>?, newList: List<FilterInfo>?): List<FilterInfo> {
            // An empty oldList gives a copy of newList, or an empty result if newList is null. An empty
            // newList gives a copy of oldList. Otherwise the new entries come first, followed by
            // old entries whose type is not in newList. For example, old type 3 {a,b} and new type
            // 3 {b} merge into new type 3 {b,a}.
            val result: MutableList<FilterInfo> = ArrayList()
            if (oldList == null || oldList.isEmpty()) {
                if (newList != null) {
                    result.addAll(newList)
                }
                return result
            }
            if (newList == null || newList.isEmpty()) {
                result.addAll(oldList)
                return result
            }
            // Old filters whose types are new are gathered in addList and appended after the loop.
            // Adding them to result while it is being iterated would throw
            // ConcurrentModificationException.
            val addList: MutableList<FilterInfo> = ArrayList()
            // result holds the same FilterInfo objects as newList, so the field merge below also
            // changes newList's entries.
            result.addAll(newList)
            for (filterInfo in oldList) {
                var existSource = false
                for (f in result) {
                    if (f.filterType == filterInfo.filterType) {
                        existSource = true
                        // If either side has no field list, the type still counts as present but
                        // no fields are merged.
                        if (filterInfo.fieldList == null || f.fieldList == null) {
                            continue
                        }
                        val compareFields: MutableList<Field> = ArrayList()
                        for (field in filterInfo.fieldList) {
                            // Fields are compared only by id, so an old field whose id the new
                            // filter already has is not added again.
                            var isDifferentField = true
                            for (field2 in f.fieldList) {
                                if (field.id == field2.id) {
                                    isDifferentField = false
                                    break
                                }
                            }
                            if (isDifferentField) {
                                compareFields.add(field)
                            }
                        }
                        f.fieldList.addAll(compareFields)
                    }
                }
                // Old filters whose type is absent from newList keep their relative order at the
                // end.
                if (!existSource) {
                    addList.add(filterInfo)
                }
            }
            result.addAll(addList)
            return result;
        }
    }
}
