/*
 * Serializable model holding a list of sections. Each section has a start bound, an end bound and
 * a countDown value. getDefaultData builds a fixed set of four sections for use when no other data
 * is supplied.
 */
package com.quanoto.evnelor.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CutDownData implements Serializable {
    static {
        ReportUtil.addClassCallTime(950990728);
    }

    /**
     * Setters accept any ints and do not check that startSection is at most endSection.
     */
    public static class CutDownSection implements Serializable {
        private int startSection;
        private int endSection;
        private int countDown;

        static {
            ReportUtil.addClassCallTime(1178215677);
        }

        public int getCountDown() {
            return countDown;
        }

        public int getEndSection() {
            return endSection;
        }

        public int getStartSection() {
            return startSection;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public void setEndSection(int endSection) {
            this.endSection = endSection;
        }

        public void setStartSection(int startSection) {
            this.startSection = startSection;
        }
    }

    /**
     * Together the sections span 0 to 360 without gaps, but they are listed unsorted: 30–60 (60),
     * 0–30 (1), 60–180 (600), 180–360 (1800). A caller that needs ascending order must sort them.
     * Each call builds new objects, so callers may modify the result.
     */
    public static CutDownData getDefaultData() {
        CutDownSection section1 = new CutDownSection();
        section1.setStartSection(30);
        section1.setEndSection(60);
        section1.setCountDown(60);

        CutDownSection section2 = new CutDownSection();
        section2.setStartSection(0);
        section2.setEndSection(30);
        section2.setCountDown(1);

        CutDownSection section3 = new CutDownSection();
        section3.setStartSection(60);
        section3.setEndSection(60 * 3);
        section3.setCountDown(10 * 60);

        CutDownSection section4 = new CutDownSection();
        section4.setStartSection(60 * 3);
        section4.setEndSection(60 * 6);
        section4.setCountDown(30 * 60);

        List<CutDownSection> list = new ArrayList<>();
        list.add(section1);
        list.add(section2);
        list.add(section3);
        list.add(section4);
        CutDownData data = new CutDownData();
        data.setList(list);
        return data;
    }

    /**
     * Stays null until setList is called.
     */
    private List<CutDownSection> list;

    public List<CutDownSection> getList() {
        return list;
    }

    public void setList(List<CutDownSection> list) {
        this.list = list;
    }
}
