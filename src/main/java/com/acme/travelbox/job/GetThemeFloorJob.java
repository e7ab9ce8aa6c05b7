/*
 * Fetches theme floors and, when the response status is "0", flattens them into one list of title
 * maps and items. onRequestExecute receives the response, hands its floor list to parse, and
 * stores the flat result back on the same response object through setSortedList. parse relies on
 * the private template enum to decide which floors are kept and how each floor's items are
 * flagged.
 */
package com.acme.travelbox.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.acme.travelbox.bean.BaseInfo;
import com.acme.travelbox.bean.FindThemeFloorBean;
import com.acme.travelbox.bean.FindThemeFloorItem;
import com.acme.travelbox.bean.request.GetThemeFloorRequest;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.ThemeFloorDao;
import com.acme.travelbox.event.GetThemeFloorResultEvent;
import com.path.android.jobqueue.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetThemeFloorJob extends BaseRequestJob<GetThemeFloorRequest, GetThemeFloorResultEvent> {
    public GetThemeFloorJob(@NonNull GetThemeFloorRequest getThemeFloorRequest) {
        super(new Params(Priority.HIGH).addTags(GetThemeFloorJob.class.getSimpleName()), getThemeFloorRequest);
    }

    @Override
    protected void onRequestExecute(@Nullable BaseInfo info) {
        // Only a non-null response with status "0" is processed; the cast below assumes such a
        // response is a ThemeFloorDao.
        if ((info != null) && info.getStatus().equals("0")) {
            ThemeFloorDao dao = (ThemeFloorDao) info;
            dao.setSortedList(parse(dao.getFindThemeFloorBeanList()));
        }
    }

    /**
     * Returns titles and items in floor order. Example: floors [template 2 with 3 items, template
     * 9, template 1 with none] give title0, item0 (full span), item1, item2, then title2; floor 1
     * is dropped because 9 maps to no template, and floor indexes keep the source position i, so
     * they can skip values.
     */
    private List<Object> parse(List<FindThemeFloorBean> list) {
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FindThemeFloorBean bean = list.get(i);

            ThemeFloorTemplate template = ThemeFloorTemplate.getThemeFloorTemplate(bean.getTemplate());

            if (template != null) {

                HashMap<String, String> title = new HashMap<>();
                title.put("name", bean.getFloorname());
                title.put("url", bean.getUrl());

                result.add(title);

                // A floor with no items still keeps its title entry.
                if (bean.getItems() == null || bean.getItems().isEmpty()) continue;

                switch (template) {

                    // Every item is full span and records its position and floor.
                    case A:
                        for (int j = 0; j < bean.getItems().size(); j++) {
                            FindThemeFloorItem item = bean.getItems().get(j);
                            item.setFullSpan(true);
                            item.setIndex(j);
                            item.setFloorIndex(i);
                            result.add(item);
                        }
                        break;

                    // Only the first item is made full span; index fields are set after adding,
                    // which works because the list holds the same objects.
                    case B:
                        FindThemeFloorItem item = bean.getItems().get(0);
                        item.setFullSpan(true);
                        result.addAll(bean.getItems());

                        for (int j = 0; j < bean.getItems().size(); j++) {
                            FindThemeFloorItem temp = bean.getItems().get(j);
                            temp.setIndex(j);
                            temp.setFloorIndex(i);
                        }
                        break;

                    // Same handling as template A.
                    case C:
                        for (int j = 0; j < bean.getItems().size(); j++) {
                            FindThemeFloorItem item1 = bean.getItems().get(j);
                            item1.setFullSpan(true);
                            item1.setIndex(j);
                            item1.setFloorIndex(i);
                            result.add(item1);
                        }
                        break;

                    // Sets no span flag here, only positions.
                    case D:
                        result.addAll(bean.getItems());
                        for (int j = 0; j < bean.getItems().size(); j++) {
                            FindThemeFloorItem temp = bean.getItems().get(j);
                            temp.setIndex(j);
                            temp.setFloorIndex(i);
                        }
                        break;
                }
            }
        }
        return result;
    }

    private enum ThemeFloorTemplate {
        A(1), B(2), C(3), D(4);
        private int value;

        ThemeFloorTemplate(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the four constants; returns null for any code outside 1 to 4, which
         * parse treats as skip the floor.
         */
        static ThemeFloorTemplate getThemeFloorTemplate(int value) {
            ThemeFloorTemplate[] templates = ThemeFloorTemplate.values();
            for (int i = 0; i < templates.length; i++) {
                if (templates[i].value == value) {
                    return templates[i];
                }
            }
            return null;
        }
    }
}
