/*
 * Manages report style templates kept in the template folder under the report home. The
 * constructor reads an index file whose tree runs group, then category, then style names, and
 * stores those names per group in NamingObj entries used by getCateNames and getStlNames. The
 * style properties themselves sit in one .sle file per group, loaded on demand by getGroup and
 * held in a cache of at most maxSize entries that evicts the one with the oldest access time.
 * getStlProperties walks a loaded group down to a style and returns its property values, and
 * getCatName maps a report element to a category label.
 */
package jet.report.style;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.Env;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.log.JRLogger;
import jet.report.JetRptArcShape;
import jet.report.JetRptArea;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptColumn;
import jet.report.JetRptField;
import jet.report.JetRptGTBox;
import jet.report.JetRptLine;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSection;
import jet.report.JetRptTable;
import jet.report.JetRptTextObject;

public class StyleManager {
    int maxSize; //最大能加载的Root个数
    /**
     * Root of the tree read from the index file; stays null if that read fails.
     */
    JetObject indexRoot;
    /**
     * Group roots loaded from .sle files, bounded by maxSize and evicted oldest-first in
     * cacheRoot.
     */
    Hashtable loadedRoots;
    String templateDir;
    /**
     * Empty until initNamingTree reads the index, so after a failed read getGroupNames returns an
     * empty array.
     */
    String groupNames[] = new String[0];
    /**
     * Maps each group name to the NamingObj built for it in buildNamingTree.
     */
    Hashtable namingObjects = new Hashtable();

    public static final String GROUPEXTEN = ".sle";
    public static final String IDXEXTEN = ".idx";
    public static final String IDXFILE = "StyleIndex";

    public static final String FIELD = "Field";
    public static final String TEXTOBJECT = "Text Object";
    public static final String TABLE = "Table";
    public static final String COLUMN = "Column";
    public static final String CROSSTAB = "CrossTab";
    public static final String AREA = "Area";
    public static final String CHARTPLATFORM = "ChartPlatform";
    public static final String PICTURE = "Picture";
    public static final String LINE = "Line";
    public static final String GTBOX = "Box&Oval";
    public static final String ROUNDBOX = "RoundBox";
    public static final String ARCSHAPE = "ArcShape";
    public static final String SECTION = "Section";
    public static final String PAGE = "Page";

    private static JRLogger logger = (JRLogger) JRLogger.getLogger(StyleManager.class.getName());

    /**
     * 按给定的栏目名获取属性风格分类
     * @param catName String
     * @return Vector 存储栏目的下级属性风格分类信息
     */
    private Vector getCategoryNames(String catName)
    {
        // The name match is case-insensitive; null means the index has no such group.
        JetObject obj = findChild(indexRoot,catName);
        if(obj!=null)
            return getChildNames(obj);
        return null;
    }

    /**
     * 初始化属性风格模板目录树
     */
    public void initNamingTree()
    {
        String sle_idx = templateDir + File.separator + IDXFILE + IDXEXTEN;
        ReportLoader loader;

        try{
            loader = new ReportLoader(sle_idx);
            indexRoot = loader.loadObject();
            Vector cats = getChildNames(indexRoot);
            groupNames = new String[cats.size()];
            cats.copyInto(groupNames);
            // buildNamingTree iterates over groupNames, so it has to run after the array is
            // filled.
            buildNamingTree();
        }
        catch(ReadFailureException e)
        {
             // A failed read is only logged: groupNames and namingObjects keep their previous
             // contents, which are empty on the first call.
             if (logger.isErrorEnabled())
                logger.error("Load StyleIndex.idx failured ===");
        }
    }


    /**
     * 属性风格模板管理器的构造函数
     * @param count int 最多可加载sle模板的个数
     */
    public StyleManager(int count) {
        maxSize = count;
        // count is only the table's initial capacity here; the limit itself is applied through
        // maxSize in cacheRoot.
        loadedRoots = new Hashtable(count);

        templateDir = Env.getReportHome() + File.separator + "template";
        // Only the index is read at construction; group .sle files wait until getGroup asks for
        // them.
        initNamingTree();
    }


    /**
     * 按给定的属性对象获取其相应的属性换分类名
     * @param obj JetObject
     * @return String
     */
    public String getCatName(JetObject obj)
    {
        // The checks run in order and the first match wins, so an object that is an instance of
        // two listed classes gets the earlier label; anything else yields null.
        if(obj instanceof JetRptField)
            return FIELD;
        else if(obj instanceof JetRptTextObject)
            return TEXTOBJECT;
        else if(obj instanceof JetRptSection)
            return SECTION;
        else if(obj instanceof JetRptPagePanel)
            return PAGE;
        else if(obj instanceof JetRptTable)
            return TABLE;
        else if(obj instanceof JetRptColumn)
            return COLUMN;
        else if(obj instanceof JetRptCTCrossTab)
            return CROSSTAB;
        else if(obj instanceof JetRptArea)
            return AREA;
        else if(obj instanceof JetRptChartPlatform)
            return CHARTPLATFORM;
        else if(obj instanceof JetRptPicture)
            return PICTURE;
        else if(obj instanceof JetRptRoundBoxShape)
            return ROUNDBOX;
        else if(obj instanceof JetRptArcShape)
            return ARCSHAPE;
        else if(obj instanceof JetRptLine)
            return LINE;
        else if(obj instanceof JetRptGTBox)
            return GTBOX;
        else
            return null;
    }

    /**
     * 初始化属性风格模板目录树
     */
    private void buildNamingTree()
    {
        String cat,stls[];
        Vector v;
        Hashtable stlTbl;

        for(int i=0;i<groupNames.length;i++)
        {
            cat = groupNames[i];
            // The group node's children become the NamingObj's category list, and each category's
            // children become its style names in stlTbl.
            v = getCategoryNames(cat);
            stls = new String[v.size()];
            v.copyInto(stls);
            stlTbl = new Hashtable(stls.length);

            for(int j=0;j<stls.length;j++)
            {
                v = getStyleEntries(cat,stls[j]);
                stlTbl.put(stls[j],v.clone());
            }

            NamingObj obj = new NamingObj(stls.length);
            obj.setCates(stls);
            obj.putStyles(stlTbl);

            namingObjects.put(cat,obj);
        }
    }

    /**
     * 按给定的属性风格分类名和属性风格名获取其下级的所有子属性风格名
     * @param cate String
     * @param stl String
     * @return String[]
     */
    public String[] getStlNames(String cate,String stl)
    {
        // cate must be a group name built from the index; stl names a category within that group.
        NamingObj obj = (NamingObj)namingObjects.get(cate);
        Vector v = (Vector)obj.getStyles().get(stl);
        // Callers get null, not an empty array, when the entry is missing or has no children.
        if(v==null || v.isEmpty())
            return null;
        String[] rs = new String[v.size()];
        v.copyInto(rs);
        return rs;
    }

    /**
     * 在根节点obj下按给定的名称查找其子节点
     * @param obj JetObject
     * @param name String
     * @return JetObject
     */
    private JetObject findChild(JetObject obj,String name)
    {
        JetObject tmp;
        Enumeration e = obj.getChildren().elements();
        while(e.hasMoreElements())
        {
            tmp = (JetObject)e.nextElement();
            // Children are scanned in order and the first whose name matches ignoring case is
            // returned; null if none does.
            if(tmp.getInstName().equalsIgnoreCase(name))
                return tmp;
        }
        return null;
    }


    /**
     * 按给定的栏目名、属性风格分类名和属性风格名获取它们的相关属性
     * @param groupName String
     * @param cate String
     * @param stl String
     * @return Hashtable
     */
    public Hashtable getStlProperties(String groupName,String cate,String stl)
    {
        JetObject root,obj;
        root = getGroup(groupName);
        // If the group cannot be loaded or the category or style is absent, an empty table is
        // returned.
        Hashtable table = new Hashtable();

        if(root!=null)
        {
            obj = findChild(root,cate);
            // The assignment inside the condition moves obj from the category node down to the
            // style node before its properties are read.
            if(obj!=null && (obj = findChild(obj,stl))!=null)
            {
                table = obj.getProperties();
                Hashtable tmp = new Hashtable();
                Enumeration keys = table.keys();

                while(keys.hasMoreElements())
                {
                    String temp = (String)keys.nextElement();
                    JetProperty prop = (JetProperty)table.get(temp);
                    // Each JetProperty is replaced by its getNormalObject value in a fresh table,
                    // so callers receive plain values keyed by property name and the node's own
                    // property table is left as it was.
                    tmp.put(temp,prop.getNormalObject());
                }

                return tmp;
            }
        }

        return table;
    }

    /**
     * 按给定的属性风格分类名和属性风格名获取其下级的所有子属性风格名
     * @param cate String
     * @param stl String
     * @return Vector
     */
    private Vector getStyleEntries(String cate,String stl)
    {
        JetObject root,tmp,obj;

        // Unlike getStlProperties this reads the index tree, not a group file, and returns null if
        // the category or style is absent.
        root = indexRoot;
        tmp = findChild(root,cate);
        if(tmp!=null)
        {
            obj = findChild(tmp,stl);
            if(obj!=null)
                return getChildNames(obj);
        }
        return null;

    }


    private String findOldestKey()
    {
        Enumeration e = loadedRoots.keys();
        String key,str="";
        // tmp starts at Long.MAX_VALUE so the first entry with a smaller access time becomes the
        // candidate.
        long time,tmp = Long.MAX_VALUE;

        while(e.hasMoreElements())
        {
            key = (String)e.nextElement();
            time = ((JetStyleRoot)loadedRoots.get(key)).getLstTime();
            // Strict less-than keeps the first key met among equal times; an empty cache yields
            // the empty string.
            if(time < tmp)
            {
                tmp = time;
                str = key;
            }
        }

        return str;
    }

    /**
     * 向指定内存缓冲对象中指定加载一个sle模板数据
     * @param root JetObject
     */
    private void cacheRoot(JetObject root)
    {
        // At capacity one entry is evicted before the put: with maxSize 3 and three cached roots,
        // the one with the smallest access time goes and the size stays 3.
        if(loadedRoots.size()>=maxSize) //大于限定的最值
            loadedRoots.remove(findOldestKey());

        loadedRoots.put(root.getInstName(),root);
    }


    /**
     * 获取属性风格模板栏目名数组
     * @return String
     */
    public String[] getGroupNames(){
        // A copy is returned so callers cannot change the stored names.
        String str[] = new String[groupNames.length];
        System.arraycopy(groupNames,0,str,0,str.length);
        return str;
    }

    /**
     * 按栏目的属性风格分类名数组
     * @param group String
     * @return String[]
     */
    public String[] getCateNames(String group)
    {
        // group must be a key in namingObjects; the category array is copied before it is
        // returned.
        NamingObj obj = (NamingObj)namingObjects.get(group);
        String[] cates = obj.getCates();
        String result[] = new String[cates.length];
        System.arraycopy(cates,0,result,0,cates.length);

        return result;
    }


    /**
     * 获取指定根节点下的所有子节点的名称
     * @param root JetObject
     * @return Vector
     */
    private Vector getChildNames(JetObject root) {
        JetObject body;
        Vector v = new Vector();
        // Names come back in child order; a node without children gives an empty Vector.
        Enumeration e = root.getChildren().elements();
        while (e.hasMoreElements()) {
            body = (JetObject) e.nextElement();
            v.add(body.getInstName());
        }

        return v;
    }

    /**
     * 按给定的栏目名加载并缓存相应的属性风格模板数据，从而加快使用速度
     * @param groupName String
     * @return JetObject
     */
    private synchronized JetObject getGroup(String groupName) {
        JetStyleRoot root = (JetStyleRoot)loadedRoots.get(groupName);

        // A hit refreshes the access time that findOldestKey uses to choose evictions.
        if (root != null)                   //查找该模板文件是否已被加载
            root.updateLstTime();           //更改该模板文件的最后访问时间
        else {                              //该模板文件原来未被加载
            ReportLoader loader;
            try{
                // For example, group G is read from G.sle in the template folder.
                loader = new ReportLoader(templateDir + File.separator + groupName +
                                          GROUPEXTEN);
                // Only ReadFailureException is caught around this load; the loaded object is cast
                // to JetStyleRoot.
                root = (JetStyleRoot) loader.loadObject();
                // The time is set before caching so the new entry starts as the most recently
                // used.
                root.updateLstTime();
                cacheRoot(root);
            }
            catch(ReadFailureException e)
            {
                // On failure nothing is cached and null is returned, which getStlProperties turns
                // into an empty table.
                if (logger.isErrorEnabled())
                    logger.error(e.getMessage());
            }
        }

        return root;

    }


}
