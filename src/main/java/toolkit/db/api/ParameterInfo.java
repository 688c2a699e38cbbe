package toolkit.db.api;

/**
 * One query parameter: its name, its value as text and the class name of that value.
 */
public class ParameterInfo
{
   private String name;
   private String value;
   private String valueClassName;

   public String toString()
   {
      return super.toString() + "[ " + name + " | " + value + " | " + valueClassName + " ]";
   }

   public ParameterInfo(String name, String value, String valueClassName)
   {
      this.name = name;
      this.value = value;
      this.valueClassName = valueClassName;
   }

   public String getName() { return name; }
   public String getValue() { return value; }
   public String getValueClassName() { return valueClassName; }

   /**
    * This setter is package-private. Values change through QueryInfo.updateParameterValue.
    */
   void setValue(String value) { this.value = value; }
}
