/*
 * SAX handler that collects provinces, their cities and each city's districts into three parallel
 * nested lists, each entry taking an element's first attribute value whatever its name.
 * startElement appends at positions given by two counters that endElement advances, so elements
 * must be nested province, city, district and closed in that order. Nothing is cleared in
 * startDocument, so lists and counters carry over if the handler parses a second document.
 */
package com.telreno.snail.widget.areaselector;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX接收到的是事件，这里便是需要我们自己来编写针对这些事件的响应方法。
 * 负责对xml的解析生成对应的各个集合，其中省份集合直接存放字符串便好，
 * 而对于每个省份所包含的城市集合和每个城市所包含的区县集合则需要分别利用两个List来存放了，
 * 即cityList和districtList这两个集合对象将会是二维和三维集合了。
 */

public class XmlParserHandler extends DefaultHandler {
    private List<String> provinceList = new ArrayList<>();
    private List<List<String>> cityList = new ArrayList<>();
    private List<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Number of closed province elements, which is also the index of the province being filled.
     */
    private int currentProvinceIndex = 0;
    /**
     * Number of closed cities within the current province; a city element outside any province
     * calls get(0) on an empty list and throws IndexOutOfBoundsException.
     */
    private int currentCityIndex = 0;

    public List<String> getProvinceList() {
        return provinceList;
    }

    public List<List<String>> getCityList() {
        return cityList;
    }

    public List<List<List<String>>> getDistrictList() {
        return districtList;
    }

    @Override
    public void startDocument() throws SAXException {}

    /**
     * 首先解析到province标签时，会将其第一个属性挑选出来，并创建新的
     * 用于存放城市的集合对象和用于存放区县集合的集合对象，接着当解析到city标签时，
     * 也将其第一个属性挑出来，并放到之前创建的存放城市集合的集合对象里面，同时创建存放区县集合的集合对象。
     * 最后，当解析到district标签时，同样也是将其第一个属性提取出来并存放到之前设立的存放区县集合的集合对象中。
     *
     * @param uri
     *            查找该标签的命名空间，若未使用命名空间，则默认为空
     * @param localName
     *            查找该标签不带命名空间限定前缀的名字,若未使用命名空间，则默认为空
     * @param qName
     *            包括命名空间限定的标签名称,该参数始终存在
     * @param attributes
     *            标签的属性
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Matching uses qName, so a prefixed tag name would not match. Example: <province a><city
        // b><district c/></city><city d/></province> yields [a], [[b, d]] and [[[c], []]].
        if (qName.equals("province")) {
            String currentProvince = attributes.getValue(0);
            provinceList.add(currentProvince);
            List<String> city = new ArrayList<>();
            cityList.add(city);
            List<List<String>> district = new ArrayList<>();
            districtList.add(district);
        } else if (qName.equals("city")) {
            String currentCity = attributes.getValue(0);
            cityList.get(currentProvinceIndex).add(currentCity);
            List<String> district = new ArrayList<>();
            districtList.get(currentProvinceIndex).add(district);
        } else if (qName.equals("district")) {
            String currentDistrict = attributes.getValue(0);
            districtList.get(currentProvinceIndex).get(currentCityIndex)
                    .add(currentDistrict);
        }
    }

    /**
     * 在解析完一个city或province标签后，将相应的记录位置加1
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (qName.equals("city")) {
            currentCityIndex++;
        } else if (qName.equals("province")) {
            currentProvinceIndex++;
            // Resetting is needed because the next province's district lists start again at index
            // 0.
            currentCityIndex = 0;
        }
    }

    /**
     * 标签中间的文本内容无需处理
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {}
}
