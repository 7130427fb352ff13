-- filter(prev, pos): whether LocService keeps the new position pos.
-- pos and prev are bean.LuaPos (lat, lng, speed, provider, accuracy, locTime in seconds); prev is the last kept one, or nil.
function filter(prev, pos)
    if prev == nil then
        return true
    end
    return pos.locTime > prev.locTime
end
