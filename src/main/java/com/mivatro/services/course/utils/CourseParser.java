/*
 * Turns glossary XML into Glossary records tied to one course id by walking the document with an
 * Android pull parser. Parse and read errors go to the caller, and the list gathered so far is
 * lost with them.
 */
package com.mivatro.services.course.utils;

import android.util.Xml;

import com.mivatro.services.course.dto.Glossary;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 课程术语表 XML 的解析：&lt;glossary&gt;&lt;term name="名称"&gt;释义&lt;/term&gt;...&lt;/glossary&gt;。
 */
public class CourseParser {

    /**
     * 每个带 name 的 term 成为一条术语；没有名称的 term 被跳过。
     */
    public ArrayList<Glossary> parseXmlContent(String xml, String courseId) throws XmlPullParserException, IOException {
        ArrayList<Glossary> glossaries = new ArrayList<Glossary>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Every start tag is visited in document order, so a term is picked up at any depth, not
        // only directly under glossary.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "term".equals(parser.getName())) {
                String name = parser.getAttributeValue(null, "name");
                // nextText reads the term's text and moves the parser to its end tag, so the
                // loop's next() continues after it. A term that contains child elements makes
                // nextText throw.
                String content = parser.nextText();
                // A term with a blank name is skipped as well, though its text was already
                // consumed above.
                if (name != null && name.trim().length() > 0) {
                    Glossary glossary = new Glossary();
                    glossary.setCourseId(courseId);
                    glossary.setName(name.trim());
                    glossary.setContent(content == null ? "" : content.trim());
                    glossaries.add(glossary);
                }
            }
        }
        return glossaries;
    }
}
